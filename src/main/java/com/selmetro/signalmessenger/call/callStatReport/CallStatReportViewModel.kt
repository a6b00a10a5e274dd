/*
 * Flattens call stats summaries into a list for the sheet and runs a timer that paces fetching.
 * startFetching posts a flag that flips between true and false every 500 ms, and the sheet fetches
 * on each true. Results return through onStatsSummaryFetched, which publishes a fresh list.
 * stopFetching cancels the timer job.
 */
package com.selmetro.signalmessenger.call.callStatReport

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.stats.StatsReport
import app.stats.StatsReportSummary
import com.selmetro.signalmessenger.ui.viewmodels.BaseAndroidViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CallStatReportViewModel(val app: Application) : BaseAndroidViewModel(app) {
    companion object{
        private const val TAG = "CallStatReportViewModel"
    }

    var fetchingJob: Job? = null
    val statsReportList: MutableLiveData<ArrayList<StatsReport>> = MutableLiveData(arrayListOf())

    val shouldFetchStatsReport = MutableLiveData(false)

    fun onStatsSummaryFetched(statsReportSummary: StatsReportSummary) {
        // Order is fixed: local audio, then remote mixed audio, then all local video reports and
        // all remote video reports; null audio reports are skipped.
        val statsList: ArrayList<StatsReport> = arrayListOf()

        statsReportSummary.localAudioStatsReport?.let {
            statsList.add(it)
        }

        statsReportSummary.remoteMixedAudioStatsReport?.let {
            statsList.add(it)
        }

        statsList.addAll(statsReportSummary.localVideoStatsReports)
        statsList.addAll(statsReportSummary.remoteVideoStatsReports)

        statsReportList.postValue(statsList)

    }

    fun startFetching() {
        // postValue works from this IO thread.
        fetchingJob = CoroutineScope(Dispatchers.IO).launch {
            shouldFetchStatsReport.postValue(true)
            while (true) {

                delay(500)
                shouldFetchStatsReport.postValue(false)

                delay(500)
                shouldFetchStatsReport.postValue(true)

            }
        }
    }

    fun stopFetching() {
        fetchingJob?.cancel()
    }
}
