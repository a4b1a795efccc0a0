package app.socialprofile

import com.lorriro.smart.view.social.SocialLoginProfileActivity

/** Injects the profile screen after a social login; the activity component implements it. */
interface ActivityInjector {
    fun injectSocialLoginProfileActivity(socialLoginProfileActivity: SocialLoginProfileActivity)
}
