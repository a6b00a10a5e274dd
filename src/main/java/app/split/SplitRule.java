package app.split;

/**
 * Base class representing a rule for splitting Activities into containers.
 */
@androidx.window.core.ExperimentalWindowApi
public abstract class SplitRule {
}
