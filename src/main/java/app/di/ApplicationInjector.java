package app.di;

import com.selmetro.signalmessenger.application.MyApp;

/**
 * SingletonComponent implements this; BaseApplication.inject calls it at most once.
 */
@e40.e_2(t40.a_2.class)
@s40.a_2(topLevelClass = MyApp.class)
@u40.e_2
public interface ApplicationInjector {

    void inject(MyApp app);
}
