// Stand-in for the Facebook SDK's Sharer (the SDK is not served).
package com.facebook.share

interface Sharer {
    class Result(val postId: String?)
}
