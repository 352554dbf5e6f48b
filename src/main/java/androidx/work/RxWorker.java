// Written here because androidx.work:work-rxjava2 is not served by the registry for the work-runtime
// (2.3.x) this build uses: the small RxWorker class, in its library's package, with the members the
// SDK's NotificationWorker uses. It runs createWork() on the worker's background executor and hands
// its result (or failure) to WorkManager through a SettableFuture; stopping the work disposes it.
package androidx.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class RxWorker extends ListenableWorker {
	private SingleFutureAdapter<Result> singleFutureObserverAdapter;

	public RxWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
		super(appContext, workerParams);
	}

	@NonNull
	@Override
	public ListenableFuture<Result> startWork() {
		singleFutureObserverAdapter = new SingleFutureAdapter<>();
		Scheduler scheduler = getBackgroundScheduler();
		createWork().subscribeOn(scheduler)
				.observeOn(Schedulers.from(getTaskExecutor().getBackgroundExecutor()))
				.subscribe(singleFutureObserverAdapter);
		return singleFutureObserverAdapter.future;
	}

	@NonNull
	protected Scheduler getBackgroundScheduler() {
		return Schedulers.from(getBackgroundExecutor());
	}

	@NonNull
	public abstract Single<Result> createWork();

	@Override
	public void onStopped() {
		super.onStopped();
		SingleFutureAdapter<Result> observer = singleFutureObserverAdapter;
		if (observer != null) {
			observer.dispose();
			singleFutureObserverAdapter = null;
		}
	}

	static class SingleFutureAdapter<T> implements SingleObserver<T>, Runnable {
		final SettableFuture<T> future = SettableFuture.create();
		private Disposable disposable;

		SingleFutureAdapter() {
			future.addListener(this, Runnable::run);
		}

		@Override
		public void onSubscribe(Disposable d) {
			disposable = d;
		}

		@Override
		public void onSuccess(T t) {
			future.set(t);
		}

		@Override
		public void onError(Throwable e) {
			future.setException(e);
		}

		@Override
		public void run() {
			if (future.isCancelled()) {
				dispose();
			}
		}

		void dispose() {
			Disposable d = disposable;
			if (d != null) {
				d.dispose();
			}
		}
	}
}
