/*
 * Home activity base that injects itself once: the constructor registers a DemoHomeCallback, which
 * calls inject() when a context exists, and the injected flag blocks any repeat.
 */
package app.demo.menu;

import com.lorriro.smart.demo.home.DemoHomeActivity;
import com.lorriro.smart.view.home.HomeActivity;

public abstract class DemoHomeBase extends HomeActivity {
   public boolean injected = false;

   public DemoHomeBase() {
      this.addOnContextAvailableListener(new DemoHomeCallback(this));
   }

   @Override
   public final void inject() {
      if (!this.injected) {
         this.injected = true;
         ((DemoHomeView)this.generatedComponent()).injectHome((DemoHomeActivity)this);
      }
   }
}
