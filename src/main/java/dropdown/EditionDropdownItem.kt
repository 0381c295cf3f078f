package dropdown

/** A row of an edition or storage dropdown: the label it shows, a token and the item it stands for. */
data class EditionDropdownItem(val title: String, val token: String, val edition: Any?) {
    /** ArrayAdapter shows a row by its toString. */
    override fun toString(): String = title
}
