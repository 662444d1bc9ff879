/*
 * Tries candidate URLs one after another in weight order, starting each next request after a
 * growing delay while earlier ones keep running. The first success stops further scheduling,
 * cancels and drops the other requests, and weights the winner. It then saves weights before
 * notifying the manager. Failure is reported only once every candidate has started and failed.
 */
package domain;

import common.StringCodec;
import net_abroad.NetCallback;
import net_abroad.NetRequest;
import net_abroad.NetResponse;

import android.os.Handler;
import android.os.Looper;

public class SequentialStrategy extends Strategy {

	SequentialStrategy(StrategyManager owner) {
		super(owner);
	}

	/**
	 * Posts to the main looper, so delayed starts run on the main thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private int nextIndex = 0;

	@Override
	String getName() {
		return StringCodec.decode(new byte[]{}, "");
	}

	NetCallback listener = new NetCallback() {

		@Override
		public void onSuccess(NetRequest task, NetResponse response) {
			if (done) {
				return;
			}
			done = true;
			mHandler.removeCallbacks(mRunnable);
			for (int i = 0; i < candidates.length; i++) {
				Candidate candidate = candidates[i];
				if (candidate != null && candidate.request != null) {
					if (candidate.request == task) {
						selected = candidate;
						// A winner at index 1 gets weight 2 and at index 2 weight 5; a winner at
						// index 0 keeps zero.
						if (candidate.index != 0)
							candidate.weightRef.setWeight(3 * candidate.index - 1);
					} else {
						candidate.request.cancel();
						// Nulled entries no longer count toward checkAllFailed.
						candidates[i] = null;
					}
				}
			}
			owner.saveWeights();
			owner.onSuccess(SequentialStrategy.this, (DomainRequest) task, response);
		}

		@Override
		public void onFailure(NetRequest task, int code, String message) {
			checkAllFailed();
		}

		@Override
		public void onError(NetRequest task, Throwable error, NetResponse response) {
			checkAllFailed();
		}
	};
	// starts the next candidate, then schedules the following one with a growing delay
	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			if (nextIndex > candidates.length - 1) {
				return;
			}
			Candidate candidate = candidates[nextIndex];
			// Records the start position that the success handler turns into a weight.
			candidate.index = nextIndex;
			candidate.request = new DomainRequest(candidate.url, listener);
			if (nextIndex >= candidates.length - 1) {
				return;
			}
			nextIndex++;
			// Index 0 starts at once, index 1 after 2000 ms, index 2 another 3000 ms later.
			mHandler.postDelayed(mRunnable, 1000 * (nextIndex + 1));
		}
	};

	@Override
	public void start() {
		super.start();
		mRunnable.run();
	}

}
