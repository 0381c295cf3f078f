package app.network.gigya

/**
 * Why the reader could not open a publication, as the reader's precondition check reports it:
 * [code] is the reader's error code, and [title], [message] and [detail] (the button) make the
 * alert shown to the user.
 */
enum class DownloadError(val code: String, val title: String, val message: String, val detail: String) {
    OTHER_DOWNLOADS_IN_PROGRESS(
        "OTHER_DOWNLOADS_IN_PROGRESS", "Download in progress",
        "Other editions are downloading: this one will open when they are done.", "OK",
    ),
    INTERNET_NOT_AVAILABLE(
        "INTERNET_NOT_AVAILABLE", "No connection", "Connect to the internet to download this edition.", "OK",
    ),
    INSUFFICIENT_STORAGE(
        "INSUFFICIENT_STORAGE", "Not enough space", "Free some space on the device to download this edition.", "OK",
    ),
    UNEXPECTED_ERROR("UNEXPECTED_ERROR", "Edition not available", "The edition could not be opened. Try again later.", "OK"),
}
