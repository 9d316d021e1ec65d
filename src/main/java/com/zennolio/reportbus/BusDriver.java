/*
 * Holds the reporting configuration: cache time, send interval, heartbeat interval, queue
 * thresholds, a URL config and two skip flags. Values are set on a Builder, whose setters keep the
 * time fields consistent, and build() copies them into a BusDriver. newBuilder() goes the other
 * way, so a changed copy can be derived from an existing driver. After building, only the session
 * skip flag and the session time can change, which Conductor does on the driver held by Inspector.
 * Both building and setDebug write the shared Logger.DEBUG flag, so the last write wins for the
 * whole process.
 */
package com.zennolio.reportbus;

import com.zennolio.reportbus.util.Logger;
import com.zennolio.reportbus.util.MilitaryBox;
import com.zennolio.reportbus.util.UrlConfig;

import java.util.concurrent.TimeUnit;

public class BusDriver {

    private final boolean debug;
    private boolean skipSession;
    private final boolean skipMemoryCache;
    private final long memoryCacheTime;
    private final long internalTime;
    private final int overloadNumbers;
    private final int uploadNumbers;
    private long sessionTime;
    private UrlConfig urlConfig;

    public BusDriver() {
        this(new Builder());
    }

    BusDriver(Builder builder) {
        debug = builder.debug;
        // Logger.DEBUG is static, so constructing any driver resets logging for every user of
        // Logger to this driver's setting.
        Logger.DEBUG = debug;
        skipMemoryCache = builder.skipMemoryCache;
        memoryCacheTime = builder.memoryCacheTime;
        internalTime = builder.internalTime;
        sessionTime = builder.sessionTime;
        skipSession = builder.skipSession;
        overloadNumbers = builder.overloadNumbers;
        uploadNumbers = builder.uploadNumbers;
        urlConfig = builder.urlConfig;
    }


    public boolean skipMemoryCache() {
        return skipMemoryCache;
    }


    public long getMemoryCacheTime() {
        return memoryCacheTime;
    }


    public long getInternalTime() {
        return internalTime;
    }

    public int getOverloadNumbers() {
        return overloadNumbers;
    }

    public int getUploadNumbers() {
        return uploadNumbers;
    }

    /**
     * 设置心跳上报时间，低于30秒不生效
     */
    public void setSessionTime(long heartSessionTime) {
        // Keeps the previous value unless the checked time is at least 30000 ms: 20000 is ignored,
        // while 45000 replaces the default 60000.
        long time = MilitaryBox.checkDuration("SessionTime", heartSessionTime, TimeUnit.MILLISECONDS);
        if (time >= TimeUnit.SECONDS.toMillis(30)) {
            this.sessionTime = time;
        }
    }


    public long getSessionTime() {
        return sessionTime;
    }

    /**
     * 跳过session上报
     */
    public void setSkipSession(boolean skipSession) {
        this.skipSession = skipSession;
    }

    public boolean skipSession() {
        return skipSession;
    }

    public UrlConfig getUrlConfig() {
        return urlConfig;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static final class Builder {

        /**
         * 是否开启日志打印
         */
        private boolean debug = true;

        private boolean skipMemoryCache = false;
        /**
         * 是否跳过session上报
         */
        private boolean skipSession = false;

        /**
         * 内存缓存时间
         * 默认15秒
         */
        private long memoryCacheTime = TimeUnit.SECONDS.toMillis(15);

        /**
         * 发送间隔时间
         * 默认 30 秒
         */
        private long internalTime = TimeUnit.SECONDS.toMillis(30);


        /**
         * 心跳时间
         */
        private long sessionTime = TimeUnit.SECONDS.toMillis(60);


        /**
         * 内存缓存数目
         */
        private int overloadNumbers = 20;

        /**
         * 上报队列达到指定数目，进行上报
         * 默认 20 条
         */
        private int uploadNumbers = 20;

        private UrlConfig urlConfig = new UrlConfig();



        public Builder() {
        }

        /**
         * Copies every field of an existing driver; urlConfig is the same object, not a copy, so
         * changes to it reach both drivers.
         */
        Builder(BusDriver busDriver) {
            this.debug = busDriver.debug;
            this.skipMemoryCache = busDriver.skipMemoryCache;
            this.memoryCacheTime = busDriver.memoryCacheTime;
            this.internalTime = busDriver.internalTime;
            this.sessionTime = busDriver.sessionTime;
            this.skipSession = busDriver.skipSession;
            this.overloadNumbers = busDriver.overloadNumbers;
            this.uploadNumbers = busDriver.uploadNumbers;
            this.urlConfig = busDriver.urlConfig;
        }

        /**
         * 是否开启日志打印
         */
        public Builder setDebug(boolean debug) {
            // Writes the global logging flag at once, before build; build writes it again with the
            // same value.
            Logger.DEBUG = debug;
            this.debug = debug;
            return this;
        }

        /**
         * 跳过内存缓存
         */
        public Builder skipMemoryCache(boolean skipMemoryCache) {
            this.skipMemoryCache = skipMemoryCache;
            return this;
        }

        /**
         * 设置内存缓存时间
         * 如果低于 10 秒等于 不开启内存缓存
         * X < 10 ，skipMemoryCache = true ： X
         * 发送间隔时间不会小于内存缓存时间
         */
        public Builder setMemoryCacheTime(long memoryCacheTime) {
            // The checked value is stored in either case. When the argument is below 10000 ms the
            // cache is switched off; otherwise the send interval is raised to at least this time,
            // so an interval of 30000 with a cache of 45000 becomes 45000.
            this.memoryCacheTime = MilitaryBox.checkDuration("MemoryCacheTime", memoryCacheTime, TimeUnit.MILLISECONDS);
            if (memoryCacheTime < TimeUnit.SECONDS.toMillis(10)) {
                this.skipMemoryCache = true;
            } else {
                if (this.internalTime < memoryCacheTime) {
                    this.internalTime = memoryCacheTime;
                }
            }
            return this;
        }

        /**
         * 设置发送间隔时间
         * 如果低于内存缓存时间等于内存缓存时间
         */
        public Builder setInternalTime(long internalTime) {
            this.internalTime = MilitaryBox.checkDuration("InternalTime", internalTime, TimeUnit.MILLISECONDS);
            // Clamps up to the current cache time: 5000 with the default 15000 cache gives 15000,
            // so call setMemoryCacheTime first when setting both.
            if (internalTime < memoryCacheTime) {
                this.internalTime = this.memoryCacheTime;
            }
            return this;
        }

        /**
         * 设置内存缓存数目
         * numbers > 0 才生效
         */
        public Builder setOverloadNumbers(int overloadNumbers) {
            // Zero or negative counts are ignored and the earlier value stays.
            if (overloadNumbers > 0) {
                this.overloadNumbers = overloadNumbers;
            }
            return this;
        }

        /**
         * 设置上报条数
         * numbers > 0 才生效
         */
        public Builder setUploadNumbers(int uploadNumbers) {
            if (uploadNumbers > 0) {
                this.uploadNumbers = uploadNumbers;
            }
            return this;
        }

        /**
         * 设置心跳上报的时间
         */
        public Builder setSessionTime(long heartSessionTime) {
            // Unlike BusDriver.setSessionTime, this setter has no 30 s floor, so any value that
            // passes the check is kept.
            this.sessionTime = MilitaryBox.checkDuration("SessionTime", heartSessionTime, TimeUnit.MILLISECONDS);
            return this;
        }

        /**
         * 设置Url配置类
         */
        public Builder setUrlConfig(UrlConfig urlConfig) {
            this.urlConfig = urlConfig;
            return this;
        }

        /**
         * 跳过session上报
         */
        public Builder setSkipSession(boolean skipSession) {
            this.skipSession = skipSession;
            return this;
        }

        /**
         * Each call makes a new driver from the current builder values, so one builder can produce
         * several drivers.
         */
        public BusDriver build() {
            return new BusDriver(this);
        }

    }


}
