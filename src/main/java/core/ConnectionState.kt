package core

/** Whether the app last found itself offline; the no-connection overlays read and reset it. */
var noConnection: Boolean = false
