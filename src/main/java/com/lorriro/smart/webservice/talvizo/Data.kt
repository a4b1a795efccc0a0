/*
 * Empty type that gives the icon and nickname reply's data field a target.
 */
package com.lorriro.smart.webservice.talvizo

class Data
