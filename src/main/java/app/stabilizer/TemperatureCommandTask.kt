/*
 * Run as a Runnable, it clears the owner's blockTemperatureUpdate flag, then sends the stored
 * temperature and command through the view model.
 */
package app.stabilizer

import app.logging.Logger2

class TemperatureCommandTask(private val temperature: Int, private val owner: StabilizerStatusTabFragment, private val command: String) : Runnable {

    override fun run() {
        Logger2.debug("StabilizerStatusTabFragment", "Sending Temperature Command : $temperature")
        owner.blockTemperatureUpdate = false
        owner.dashboardViewModel.sendTemperature(temperature, command)
    }
}
