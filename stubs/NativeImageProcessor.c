/* Stand-in for libNativeImageProcessor, the native part of a photo-filter library that
 * KLMNOPQR loads with System.loadLibrary and never calls: an empty library, so the load succeeds. */
