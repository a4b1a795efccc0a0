package profile;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.lorriro.smart.view.home.profile.UserAssistanceActivity;

/**
 * BaseHiltActivity's constructor registers this, and onContextAvailable performs that activity's one-time
 * injection.
 */
public final class UserAssistanceActivityCallback implements OnContextAvailableListener {
   public final BaseHiltActivity activity;

   public UserAssistanceActivityCallback(BaseHiltActivity baseHiltActivity) {
      this.activity = baseHiltActivity;
   }

   @Override
   public final void onContextAvailable(Context context) {
      // The flag is shared with the activity and set before injecting, so a repeated call does
      // nothing.
      if (!this.activity.injected) {
         this.activity.injected = true;
         UserAssistanceActivityInjector injector = (UserAssistanceActivityInjector)this.activity.generatedComponent();
         // Fails fast if this base is not a UserAssistanceActivity
         UserAssistanceActivity userAssistanceActivity = (UserAssistanceActivity)this.activity;
         injector.injectUserAssistanceActivity();
      }
   }
}
