package status

/** Which stream of the pump's channel an event came from. */
enum class ConnectionStatus { Ble, Wifi, Info, Tab }
