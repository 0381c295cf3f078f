package publication

/** A publication deletion as a reference callback is told of it; nothing reads its members. */
class DeletePublicationResult<T>
