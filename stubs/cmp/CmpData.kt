// Part of the consent SDK stand-in: the consent data a notice request is made for. The SDK's
// handlers copied into the tree (consent/) only hand it on.
package cmp

class CmpData
