/*
 * Reports whether the fragment context fix is disabled by reading an optional boolean bound into
 * the Hilt singleton component's set. DisableFlagModule declares the set with @Multibinds so it
 * exists even when nothing contributes to it. DisableFlagComponent exposes the set as an entry
 * point, which isContextFixDisabled reaches through the application context.
 */
package app.fragment.flags;

import android.content.Context;

import dagger.Module;

import dagger.hilt.android.EntryPointAccessors;

import dagger.multibindings.Multibinds;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;
import java.util.Set;

import dagger.hilt.internal.Preconditions;

import javax.inject.Qualifier;

public final class FragmentContextFixFlags {

	@Qualifier
	@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD})
	public @interface DisableFlagQualifier {}

	@dagger.hilt.EntryPoint
	@dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent.class)
	public interface DisableFlagComponent {
		@DisableFlagQualifier Set<Boolean> getFlags();
	}


	public static boolean isContextFixDisabled(Context context) {
		Set<Boolean> flags = EntryPointAccessors.fromApplication(context, DisableFlagComponent.class)
						.getFlags();
		// A Set holds at most one true and one false, so only contradictory bindings can make the
		// size exceed one and fail this state check.
		Preconditions.checkState(flags.size() <= 1, "Cannot bind the flag @DisableFragmentGetContextFix more than once.");
		// An empty set yields true; a single bound false yields false.
		return flags.isEmpty() ? true : flags.iterator().next();
	}

	@Module
	@dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent.class)
	public abstract static class DisableFlagModule {
		@Multibinds
		@DisableFlagQualifier
		public abstract Set<Boolean> provideFlags();
  }
}
