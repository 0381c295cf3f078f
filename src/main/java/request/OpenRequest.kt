package request

import app.network.gigya.PublicationCallbacks
import download.model.PublicationIdentifier

/** A request to open [publication] in the reader, with the callbacks the reader reports to. */
class OpenRequest(val publication: PublicationIdentifier, val callback: PublicationCallbacks)
