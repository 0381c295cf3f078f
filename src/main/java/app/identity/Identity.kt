package app.identity

/** The user's identity on the push back-end; the notification updater passes its credentials on. */
interface Identity {
    class Credentials
}
