/*
 * Hilt entry point installed in the service component, which the generated component implements,
 * so ConversationServiceBase can cast to it and inject a ConversationService.
 */
package app.base;

import com.selmetro.signalmessenger.service.ConversationService;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ConversationService.class
)
@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface ConversationServiceInjector {
  void injectConversationService(ConversationService conversationService);
}
