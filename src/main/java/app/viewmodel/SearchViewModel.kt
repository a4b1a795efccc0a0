/*
 * Holds the current search text and a mutable list of string pairs as results.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel

class SearchViewModel : ViewModel() {
    var query = ""
    val results = ArrayList<Pair<String, String>>()
}
