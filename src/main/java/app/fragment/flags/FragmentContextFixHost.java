package app.fragment.flags;

import c40.h_2;

import e40.e_2;

/**
 * This class has no members. Its annotations attach DisableFlagModule, with
 * FragmentContextFixFlags as the top-level class.
 */
@h_2(includes = FragmentContextFixFlags.DisableFlagModule.class)
@e_2(t40.a_2.class)
@s40.a_2(topLevelClass = FragmentContextFixFlags.class)
public final class FragmentContextFixHost {}
