/*
 * Replaces the parent's injection step with a one-time injection of ConversationService, guarded
 * by injected2; onCreate runs it before the parent's onCreate, whose own call then finds it done.
 */
package app.base;

import com.selmetro.signalmessenger.service.ConversationService;

import androidx.annotation.CallSuper;

public abstract class ConversationServiceBase extends BaseService {
  public boolean injected2 = false;

  @CallSuper
  @Override
  public void onCreate() {
    injectIfNeeded();
    super.onCreate();
  }

  @Override
  public void injectIfNeeded() {
    if (!injected2) {
      injected2 = true;
      ((ConversationServiceInjector) generatedComponent()).injectConversationService((ConversationService) this);
    }
  }
}
