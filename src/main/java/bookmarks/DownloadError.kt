package bookmarks

/** Why a publication could not be opened. */
enum class DownloadErrorType {
    PUBLICATION_ALREADY_OPEN,
    DOWNLOAD_ERROR,
    UNKNOWN_ERROR,
}

class DownloadError(val type: DownloadErrorType, val message: String)
