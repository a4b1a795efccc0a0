package app.di

import com.lorriro.smart.view.fan.bldc.BldcGladoFanMoodLightFragment

/** Injects BldcGladoFanMoodLightFragment from its fragment component. */
interface MoodLightFragmentInjector {
    fun inject(fragment: BldcGladoFanMoodLightFragment)
}
