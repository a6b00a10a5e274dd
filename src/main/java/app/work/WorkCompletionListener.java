package app.work;

import i.b1_2;
import i.o0_2;

@b1_2(b1_2.a_2.LIBRARY_GROUP)
public interface WorkCompletionListener {
  /**
   * Receives a finished work spec and whether it is to be rescheduled.
   */
  void onWorkCompleted(@o0_2 q6.m_2 spec, boolean reschedule);
}
