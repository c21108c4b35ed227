/*
 * Keeps at most one pending command per key in a map owned by the single process-wide instance and
 * guarded by its lock. A command runs through performCommand only after activateCommand has marked
 * it. It is removed before it runs, so each registration runs at most once. Keys other than String
 * and Integer are folded to their hashCode.
 */
package com.chinaums.jnsmartcity.viewcommand;

import java.util.HashMap;
import java.util.Map;

/**
 * 被门槛拦下的点击：页面登记命令（registerCommand），去办理门槛时激活（activateCommand），
 * 回到页面时执行已激活的命令（performCommand），放弃办理时取消（cancelCommand）。
 * 键可以是 String 标记、int（页面的 hashCode）或页面对象本身（按其 hashCode）。
 */
public class ViewCommandManager {
    private static final ViewCommandManager instance = new ViewCommandManager();

    private final Map<Object, AbsViewCommand> commands = new HashMap<>();

    private ViewCommandManager() {
    }

    public static ViewCommandManager getInstance() {
        return instance;
    }

    /**
     * e.g. a page object whose hashCode is 12345 and the Integer 12345 map to the same entry; null
     * stays null, which HashMap accepts.
     */
    private static Object key(Object key) {
        if (key instanceof String || key instanceof Integer) {
            return key;
        }
        return key == null ? null : key.hashCode();
    }

    public synchronized void registerCommand(Object key, AbsViewCommand command) {
        // A later registration under the same key replaces the earlier command.
        commands.put(key(key), command);
    }

    public synchronized void unRegisterCommand(Object key) {
        commands.remove(key(key));
    }

    public synchronized void activateCommand(Object key) {
        AbsViewCommand command = commands.get(key(key));
        if (command != null) {
            command.setActivated(true);
        }
    }

    public synchronized void cancelCommand(Object key) {
        commands.remove(key(key));
    }

    /**
     * 执行这个键下已激活的命令（只执行一次）
     */
    public void performCommand(Object key) {
        AbsViewCommand command;
        // Lookup, check and removal happen under the lock so two callers cannot both take the
        // command; execute runs after the lock is released.
        synchronized (this) {
            command = commands.get(key(key));
            if (command == null || !command.isActivated()) {
                return;
            }
            commands.remove(key(key));
        }
        command.execute();
    }
}
