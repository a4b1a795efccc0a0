package app.addproduct.ui
