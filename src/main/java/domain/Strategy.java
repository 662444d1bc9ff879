/*
 * Base for the URL selection strategies. start builds one candidate per manager URL, each with its
 * summed past weight and a fresh weight slot, and sorts them by that sum. Subclasses create the
 * requests and set done and selected. checkAllFailed tells the manager once every candidate's
 * request has failed or errored.
 */
package domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class Strategy {
	class Candidate {
		String url;
		DomainRequest request;
		/**
		 * A live slot in the manager's history list, so setting it changes what saveWeights
		 * writes.
		 */
		public StrategyManager.Weight weightRef;
		public int weightSum;
		public int order;
		public int index;
	}

	Candidate selected;
	protected Candidate[] candidates;
	protected final StrategyManager owner;
	protected boolean done = false;

	Strategy(StrategyManager owner) {
		this.owner = owner;
	}

	public void start() {
		String[] urls = owner.urls;
		List<Candidate> t = new ArrayList<Candidate>();
		for (String url : urls) {
			Candidate candidate = new Candidate();
			candidate.url = url;
			candidate.weightSum = owner.totalWeight(url);
			candidate.weightRef = owner.newWeight(url);
			t.add(candidate);
		}
		// highest total weight first
		Collections.sort(t, new Comparator<Candidate>() {

			@Override
			public int compare(Candidate o1, Candidate o2) {
				int r = o1.weightSum - o2.weightSum;
				if (r > 0) {
					return -1;
				} else if (r < 0) {
					return 1;
				} else {
					return 0;
				}

			}
		});
		candidates = new Candidate[urls.length];
		t.toArray(candidates);
	}

	protected void checkAllFailed() {
		int failCount = 0;
		for (int i = 0; i < candidates.length; i++) {
			Candidate candidate = candidates[i];
			if (candidate != null && candidate.request != null && (candidate.request.getState() == DomainRequest.State.FAILED
					|| candidate.request.getState() == DomainRequest.State.ERROR))
				failCount++;
		}
		// Null entries or entries without a request never count, so every candidate must have a
		// failed or errored request.
		if (failCount == candidates.length) {
			owner.onFailure(this);
		}
	}

	abstract String getName();
}
