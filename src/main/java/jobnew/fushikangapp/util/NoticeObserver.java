/*
 * Process-wide event hub with one shared instance that keeps a list of observers. notifyObservers
 * hands each event name and payload to every observer in registration order, and each observer
 * filters by eventType itself.
 */
package jobnew.fushikangapp.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面间的事件通知：观察者注册后按事件名收到通知
 */
public class NoticeObserver {

    public interface Observer {
        <T> void update(String eventType, T v);
    }

    private static final NoticeObserver instance = new NoticeObserver();

    private final List<Observer> observers = new ArrayList<>();

    private NoticeObserver() {
    }

    public static NoticeObserver getInstance() {
        return instance;
    }

    public void addObserver(Observer observer) {
        // A second registration of the same observer is ignored, so it receives each event only
        // once.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    public <T> void notifyObservers(String eventType, T v) {
        // 复制一份，观察者在回调里增删或再发通知时不影响遍历
        for (Observer observer : new ArrayList<>(observers)) {
            observer.update(eventType, v);
        }
    }
}
