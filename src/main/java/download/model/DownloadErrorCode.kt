/*
 * Lists the failure reasons a download can report, from storage and connectivity to session,
 * publication and token-validation problems, serializable through kotlinx.serialization.
 */
package download.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The pinned serial name keeps the encoded form stable if the class moves or is renamed, but
 * constants encode by name, so renaming one breaks decoding of stored values.
 */
@Serializable
@SerialName("com.ixtazo.android_sdk_v2.exposed.model.DownloadErrorCode")
enum class DownloadErrorCode {
    INSUFFICIENT_STORAGE,
    INTERNET_NOT_AVAILABLE,
    DOWNLOAD_START_ERROR,
    DOWNLOAD_ALREADY_EXISTS,
    OTHER_DOWNLOADS_IN_PROGRESS,
    PUBLICATION_ALREADY_OPENED,
    SESSION_ERROR,
    INVALID_REGION_TOKEN,
    INVALID_PUBLICATION,
    INVALID_ACCESS_TOKEN,
    AUTHORIZATION_FAILED,
    NETWORK_ERROR,
    CORRUPTED_FILE,
    INVALID_TRN,
    RESOURCE_MISMATCH,
    TOKEN_EXPIRED,
    INVALID_SIGNATURE,
    INVALID_ISSUER,
    INVALID_AUDIENCE,
    MISSING_CLAIMS,
    KEY_NOT_FOUND,
    KEY_STORE_UNREACHABLE,
    TOKEN_MALFORMED,
    UNEXPECTED_ERROR
}
