package app.databinding;

// FanStatusBinding stands in FanStatusBinding.kt: BldcDashboardFragment2 builds it with named arguments,
// which a Java constructor cannot take. This file only keeps compile.list valid until the list is regenerated;
// delete it then.
