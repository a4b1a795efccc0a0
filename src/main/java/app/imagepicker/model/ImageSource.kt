package app.imagepicker.model

/** Where a picked image comes from. */
enum class ImageSource {
    GALLERY,
    CAMERA
}
