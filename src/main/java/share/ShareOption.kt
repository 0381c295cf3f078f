/*
 * Lists the share targets, each pairing a string resource for its label and content description
 * with a drawable resource for its icon; ShareOptionItem reads both.
 */
package share

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.R.drawable as AppConstants
import app.R.string as StringIds

enum class ShareOption(@StringRes val labelRes: Int, @DrawableRes val iconRes: Int) {
    COPY_LINK(StringIds.shareCopyLink, AppConstants.icShareCopyLink),
    GIFT(StringIds.shareGift, AppConstants.icShareGift),
    FACEBOOK(StringIds.shareFacebook, AppConstants.icShareFacebook),
    MESSAGE(StringIds.shareMessage, AppConstants.icShareMessage),
    MAIL(StringIds.shareMail, AppConstants.icShareMail),
    OTHER(StringIds.shareOther, AppConstants.icShareOther)
}
