/*
 * Hilt module for the singleton component that includes DisableFlagModule, so the flag set's
 * multibinding declaration is present there.
 */
package app.fragment.flags;

import dagger.Module;

import dagger.hilt.InstallIn;

@Module(includes = FragmentContextFixFlags.DisableFlagModule.class)
@InstallIn(dagger.hilt.components.SingletonComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = FragmentContextFixFlags.class)
public final class FragmentContextFixHost {}
