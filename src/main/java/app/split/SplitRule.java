package app.split;

/**
 * Base class representing a rule for splitting Activities into containers.
 */
@e6.d_2
public abstract class SplitRule {
}
