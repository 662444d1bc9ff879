/*
 * Races a request to every candidate URL at once and passes the first success to the manager. Each
 * success is numbered in arrival order. Once a result is in and at most one request still runs, or
 * when none run, every request except the selected one is cancelled. Weights are then set from the
 * arrival order and the manager saves them.
 */
package domain;

import common.StringCodec;
import net_abroad.NetCallback;
import net_abroad.NetRequest;
import net_abroad.NetResponse;

import androidx.annotation.Nullable;

public class ConcurrentStrategy extends Strategy {

	@Override
	String getName() {
		return StringCodec.decode(new byte[]{}, "");
	}

	private int successCount;
	private boolean finished;
	private int orderCounter = 0;

	ConcurrentStrategy(StrategyManager owner) {
		super(owner);
	}

	NetCallback listener = new NetCallback() {

		@Override
		public void onSuccess(NetRequest task, NetResponse response) {
			// Each success gets an order number and raises successCount, even after done is set,
			// so later finishers still earn a weight; only the first is selected and forwarded.
			for (int i = 0; i < candidates.length; i++) {
				Candidate candidate = candidates[i];
				if (candidate != null && candidate.request != null) {
					if (candidate.request == task) {
						successCount++;
						candidate.order = ++orderCounter;
						if (!done) {
							done = true;
							selected = candidate;
							owner.onSuccess(ConcurrentStrategy.this, (DomainRequest) task, response);
						}
					}
				}
			}
			finishIfReady();
		}

		@Override
		public void onFailure(NetRequest task, int code, String message) {
			// Failures get no order number, so their weight slot keeps its default of zero.
			finishIfReady();
			checkAllFailed();
		}

		@Override
		public void onError(NetRequest task, Throwable error, @Nullable NetResponse response) {
			finishIfReady();
			checkAllFailed();
		}
	};

	private void finishIfReady() {
		// Every callback calls this, so the flag keeps the cancel-and-save step from running
		// twice.
		if (finished) {
			return;
		}

		int runningCount = 0;
		for (Candidate candidate : candidates) {
			if (candidate.request.getState() == DomainRequest.State.RUNNING) {
				runningCount++;
			}
		}
		// Because && binds tighter than ||, this finishes after a success with at most one request
		// running, or when nothing runs.
		if (done && runningCount <= 1 || runningCount == 0) {
			finished = true;
			for (Candidate candidate : candidates) {
				// earlier finishers get a higher weight
				if (candidate.order != 0 && candidate.order != candidates.length) {
					// With three candidates and two successes, order 1 gets 6-1-2-1=2 and order 2
					// gets 6-2-2-1=1. An order equal to the candidate count is skipped.
					candidate.weightRef.setWeight((2 * candidates.length) - candidate.order - successCount - 1);
				}
				if (candidate != selected) {
					candidate.request.cancel();
				}
			}
			owner.saveWeights();
		}
	}

	@Override
	public void start() {
		super.start();
		for (Candidate candidate : candidates) {
			candidate.request = new DomainRequest(candidate.url, listener);

		}
	}

}
