package model

/** A drawer node as an icon provider is given it; nothing reads its members. */
class DecodeResult
