/*
 * Declares the SingletonComponent entry point whose inject method fills MyApp's injected members
 * from the component.
 */
package app.di;

import com.selmetro.signalmessenger.application.MyApp;

@dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = MyApp.class)
@dagger.hilt.internal.GeneratedEntryPoint
public interface ApplicationInjector {

    void inject(MyApp app);
}
