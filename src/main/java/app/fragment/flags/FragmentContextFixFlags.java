package app.fragment.flags;

import android.content.Context;

import c40.h_2;

import f40.e_2;

import i50.g_2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;
import java.util.Set;

import app.generic.f_2;

import za0.d_2;

public final class FragmentContextFixFlags {

	@d_2
	@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD})
	public @interface DisableFlagQualifier {}

	@e40.b_2
	@e40.e_2(t40.a_2.class)
	public interface DisableFlagComponent {
		@DisableFlagQualifier Set<Boolean> getFlags();
	}


	/**
	 * The flag may be bound at most once. With no binding the result is true; with one binding,
	 * its value is returned.
	 */
	public static boolean isContextFixDisabled(Context context) {
		Set<Boolean> flags = e_2.d(context, DisableFlagComponent.class)
						.getFlags();
		f_2.d(flags.size() <= 1, "Cannot bind the flag @DisableFragmentGetContextFix more than once.");
		return flags.isEmpty() ? true : flags.iterator().next();
	}

	@h_2
	@e40.e_2(t40.a_2.class)
	public abstract static class DisableFlagModule {
		@g_2
		@DisableFlagQualifier
		public abstract Set<Boolean> provideFlags();
  }
}
