/*
 * Holds a threshold test on one WebRTC statistic and combines it with nested AND and OR sub-rules
 * into a tree. matches evaluates the tree against an RTCStatsReport as (own test AND every AND
 * rule) OR any OR rule, recursing into each sub-rule. buildClickableText renders the tree as a
 * Spannable in which the metric, the comparator, the threshold, each sub-rule and the two (+)
 * markers send taps to different PlaybackCallback methods. Each sub-rule's toString is used both
 * as its display text and to measure the width of its span.
 */
package app.media.capture

import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.View
import org.webrtc.RTCStatsReport

class WebRtcStatsRule(
    private val webRtcStatsParam: StatsType,
    private val threshold: Double,
    private val thresholdComparator: ComparisonOperator
) {

    /**
     * The getters below return these same lists rather than copies, so callers can add or remove
     * sub-rules through them.
     */
    private val andRules = ArrayList<WebRtcStatsRule>()
    private val orRules = ArrayList<WebRtcStatsRule>()

    /**
     * Marked transient so serializers skip it. It is created lazily on the first matches call,
     * with one calculator per rule instance.
     */
    @Transient
    private var calculator: WebRtcStatsCalculator? = null

    fun addAndRule(rule: WebRtcStatsRule){
        andRules.add(rule)
    }

    fun addAndRules(rules: List<WebRtcStatsRule>){
        andRules.addAll(rules)
    }

    fun addOrRule(rule: WebRtcStatsRule) {
        orRules.add(rule)
    }

    fun addOrRules(rules: List<WebRtcStatsRule>) {
        orRules.addAll(rules)
    }

    /**
     * A null statistic from the calculator makes the rule's own test false, but an OR rule can
     * still make the result true. For example, with GREATER and threshold 30, a value of 25 fails,
     * and the result then depends only on orMatches.
     */
    fun matches(rtcStatsReport: RTCStatsReport): Boolean {

        if(calculator == null) {
            this.calculator = WebRtcStatsCalculator()
        }

        val mainMatches = this.calculator?.getSmoothedStat(webRtcStatsParam, rtcStatsReport)?.let {
            // The comparisons are strict, so a value equal to the threshold fails both cases; for
            // example, 30.0 against a threshold of 30.0 gives false.
            when(thresholdComparator) {
                ComparisonOperator.GREATER -> {
                    it > threshold
                }
                ComparisonOperator.LESSER -> {
                    it < threshold
                }
            }
        } ?: false

        // An empty AND list yields true. Every sub-rule is called even after one fails.
        val andMatches = andRules.fold(true) { acc, current ->
            current.matches(rtcStatsReport) && acc
        }

        // An empty OR list yields false. Every sub-rule is called even after one matches.
        val orMatches = orRules.fold(false) { acc, current ->
            current.matches(rtcStatsReport) || acc
        }

        // Builds the rule text; the result is not used
        toString()
        return (mainMatches && andMatches) || orMatches

    }

    fun getAndRules(): ArrayList<WebRtcStatsRule> = andRules

    fun getOrRules(): ArrayList<WebRtcStatsRule> = orRules

    fun buildClickableText(webRtcStatsRuleTextClickListener: PlaybackCallback): Spannable {

        val text = "(" +
            "${webRtcStatsParam.name} ${thresholdComparator.operatorString} $threshold" + (if(andRules.isEmpty()) "" else " AND " + andRules.joinToString(" AND ")) + " AND (+)" +
         ")" + (if (orRules.isEmpty()) "" else " OR " + orRules.joinToString(" OR ")) + " OR (+)"

        val spannable = Spannable.Factory.getInstance().newSpannable(text)

        val metricSpan = MetricClickSpan(webRtcStatsRuleTextClickListener)
        val comparatorSpan = ComparatorClickSpan(webRtcStatsRuleTextClickListener)
        val thresholdSpan = ThresholdClickSpan(webRtcStatsRuleTextClickListener)

        // Index 1 skips the opening parenthesis, and each later start adds 1 for a separating
        // space. For a metric named ABC with threshold 2.5, the metric span covers 1 to 4, the
        // comparator covers 5 to 6 and the threshold covers 7 to 10.
        var startingIndex = 1
        var nextStartingIndex = startingIndex + webRtcStatsParam.name.length
        spannable.setSpan(metricSpan, startingIndex, nextStartingIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        startingIndex = nextStartingIndex + 1
        // The comparator span is exactly one character wide, so operatorString is expected to be a
        // single character.
        nextStartingIndex = startingIndex + 1
        spannable.setSpan(comparatorSpan, startingIndex, nextStartingIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        startingIndex = nextStartingIndex + 1
        nextStartingIndex = startingIndex + threshold.toString().length
        spannable.setSpan(thresholdSpan, startingIndex, nextStartingIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        // This skips the " AND " after the threshold. Each AND rule's span width comes from its
        // toString, which is the same text joinToString put into the string.
        startingIndex = nextStartingIndex + " AND ".length
        for(i in andRules.indices){
            spannable.setSpan(AndRuleClickSpan(webRtcStatsRuleTextClickListener, i), startingIndex, startingIndex + andRules[i].toString().length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            startingIndex += andRules[i].toString().length + " AND ".length
        }

        nextStartingIndex = startingIndex + "(+)".length
        spannable.setSpan(AddAndClickSpan(webRtcStatsRuleTextClickListener), startingIndex, nextStartingIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        // The extra 1 skips the closing parenthesis that comes before " OR ".
        startingIndex = nextStartingIndex + " OR ".length + 1

        for(i in orRules.indices) {
            spannable.setSpan(OrRuleClickSpan(webRtcStatsRuleTextClickListener, i), startingIndex, startingIndex + orRules[i].toString().length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            startingIndex += orRules[i].toString().length + " OR ".length
        }

        nextStartingIndex = startingIndex + "(+)".length
        spannable.setSpan(AddOrClickSpan(webRtcStatsRuleTextClickListener), startingIndex, nextStartingIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        return spannable
    }

    fun getThreshold(): Double = threshold

    fun getComparator(): ComparisonOperator = thresholdComparator

    fun getParam(): StatsType = webRtcStatsParam

    /**
     * Parentheses are added only when both lists are non-empty. Own test A, AND rule B and OR rule
     * C give "(A and B) or C", which matches the precedence used in matches.
     */
    override fun toString(): String {
        var toString = "${webRtcStatsParam.name} ${thresholdComparator.operatorString} $threshold"
        val andString = andRules.joinToString(" and ")
        val orString = orRules.joinToString(" or ")

        if(andRules.isNotEmpty() && orRules.isNotEmpty()) {
            toString = "($toString and $andString) or $orString"
        } else if(andRules.isNotEmpty()) {
            toString += " and $andString"
        } else if(orRules.isNotEmpty()) {
            toString += " or $orString"
        }

        return toString
    }

    //The (+) after the AND conditions is clicked
    class AddAndClickSpan(private val listener: PlaybackCallback): ClickableSpan() {
        override fun onClick(widget: View) {
            // PlaybackCallback methods carry the editing events: onResumed means add an AND rule,
            // onCompleted add an OR rule, and onStarted, onPaused and onStopped mean metric,
            // comparator and threshold.
            listener.onResumed()
        }

    }

    //The (+) after the OR conditions is clicked
    class AddOrClickSpan(private val listener: PlaybackCallback): ClickableSpan() {
        override fun onClick(widget: View) {
            listener.onCompleted()
        }

    }

    //Parameter is clicked
    class MetricClickSpan(private val listener: PlaybackCallback): ClickableSpan() {
        override fun onClick(widget: View) {
            listener.onStarted()
        }
    }

    //Comparator is clicked
    class ComparatorClickSpan(private val listener: PlaybackCallback): ClickableSpan() {
        override fun onClick(widget: View) {
            listener.onPaused()
        }
    }

    //Threshold is clicked
    class ThresholdClickSpan(private val listener: PlaybackCallback): ClickableSpan() {
        override fun onClick(widget: View) {
            listener.onStopped()
        }
    }

    //The OR rule with that index is clicked
    class OrRuleClickSpan(private val listener: PlaybackCallback, private val index: Int): ClickableSpan() {
        override fun onClick(widget: View) {
            listener.onProgress(index)
        }
    }

    //The AND rule with that index is clicked
    class AndRuleClickSpan(private val listener: PlaybackCallback, private val index: Int): ClickableSpan() {
        override fun onClick(widget: View) {
            // index is the position in andRules, following the order of the loop in
            // buildClickableText.
            listener.onStateChanged(index)
        }
    }
}
