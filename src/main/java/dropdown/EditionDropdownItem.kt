package dropdown

/** A row of an edition or storage dropdown: the label it shows, a token and the item it stands for. */
data class EditionDropdownItem(val label: String, val type: String, val autoDeleteDays: Any?) {
    /** ArrayAdapter shows a row by its toString. */
    override fun toString(): String = label
}
