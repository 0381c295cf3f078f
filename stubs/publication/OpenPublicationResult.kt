// Part of the consent SDK stand-in: which of its page scripts the SDK's notice web view
// (consent/webview) asks AppSettings for.
package publication

enum class OpenPublicationResult { DEFAULT }
