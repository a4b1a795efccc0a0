package app.fragment

import com.lorriro.smart.assistance.VoiceAssistanceInstructionFragment

/** Injects VoiceAssistanceInstructionFragment; the app component implements it. */
interface FragmentComponent {
    fun injectFragment(voiceAssistanceInstructionFragment: VoiceAssistanceInstructionFragment)
}
