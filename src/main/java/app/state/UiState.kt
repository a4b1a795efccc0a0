/*
 * Closed set of screen states; every state is a singleton object except WeatherDataAvailable,
 * which carries the list of WeatherItem values.
 */
package app.state

import app.model.WeatherItem

sealed class UiState {
    object Loading : UiState()
    object Empty : UiState()
    object Error : UiState()
    object Refreshing : UiState()
    object NoConnection : UiState()
    data class WeatherDataAvailable(val weatherItems: ArrayList<WeatherItem>) : UiState()
    object Idle : UiState()
}
