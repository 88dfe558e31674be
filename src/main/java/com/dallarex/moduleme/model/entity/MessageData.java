/*
 * Holds one page of notices plus paging info, and the nested MessageBean describes a single
 * notice.
 */
package com.dallarex.moduleme.model.entity;

import java.util.List;

/**
 * 一页消息
 */
public class MessageData {
    private List<MessageBean> data;
    /**
     * Compare with totalPage to tell whether more pages remain; for example, page 3 with totalPage
     * 3 is the last page.
     */
    private int page;
    private int totalPage;

    public List<MessageBean> getData() {
        return data;
    }

    public void setData(List<MessageBean> data) {
        this.data = data;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * A mutable bean, so status can change after loading, for example setStatus(1) once a notice
     * is read.
     */
    public static class MessageBean {
        /**
         * An int, like the noticeId that the delete and read endpoints take.
         */
        private int id;
        /**
         * 0 未读，1 已读
         */
        private int status;
        /**
         * 网页地址，可为空
         */
        private String action;
        private String content;
        private String title;
        private long pushTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getPushTime() {
            return pushTime;
        }

        public void setPushTime(long pushTime) {
            this.pushTime = pushTime;
        }
    }
}
