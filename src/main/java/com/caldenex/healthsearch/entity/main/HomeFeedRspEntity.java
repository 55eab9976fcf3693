/*
 * Models one home feed page. The response envelope wraps a DataBean whose views each hold an entry
 * time, a source field and a nested t_json article with optional share data. No class here has
 * setters or constructors, so values arrive only by reflective parsing of the answer, and a
 * renamed field stops receiving its value.
 */
package com.caldenex.healthsearch.entity.main;

import com.caldenex.network.response.BaseResponseEntity;

import java.util.List;

/** One page of a home feed category; each view carries its article in t_json. */
public class HomeFeedRspEntity extends BaseResponseEntity<HomeFeedRspEntity.DataBean> {
    public static class DataBean {
        /**
         * Left null when the answer has no views key.
         */
        private List<ViewsBean> views;

        public List<ViewsBean> getViews() {
            return views;
        }

        public static class ViewsBean {
            /** Time the item entered the feed, epoch seconds (the paging cursor). */
            private long intime;
            private String t_from;
            private TJsonBean t_json;

            /**
             * Returns 0 when the answer has no intime.
             */
            public long getIntime() {
                return intime;
            }

            public String getT_from() {
                return t_from;
            }

            public TJsonBean getT_json() {
                return t_json;
            }

            /**
             * Every article field is text except type and image, so times such as createtime need
             * parsing by the caller.
             */
            public static class TJsonBean {
                /** 0 text only, 1 one image, 3 three images. */
                private int type;
                private String title;
                private String name;
                /** Epoch seconds as text. */
                private String createtime;
                private String url;
                private String category;
                private String useravatar;
                private String replies;
                /**
                 * Nothing here ties the list length to type, so a type 3 item may carry fewer than
                 * three entries.
                 */
                private List<String> image;
                private ShareBean share;

                /**
                 * Returns 0 when the answer has no type, the same value as a text-only item.
                 */
                public int getType() {
                    return type;
                }

                public String getTitle() {
                    return title;
                }

                public String getName() {
                    return name;
                }

                public String getCreatetime() {
                    return createtime;
                }

                public String getUrl() {
                    return url;
                }

                public String getCategory() {
                    return category;
                }

                public String getUseravatar() {
                    return useravatar;
                }

                public String getReplies() {
                    return replies;
                }

                public List<String> getImage() {
                    return image;
                }

                public ShareBean getShare() {
                    return share;
                }

                /**
                 * The getters return the share fields exactly as parsed, and any of them is null
                 * when its key is absent.
                 */
                public static class ShareBean {
                    private String title;
                    private String content;
                    private String img;
                    private String link;

                    public String getTitle() {
                        return title;
                    }

                    public String getContent() {
                        return content;
                    }

                    public String getImg() {
                        return img;
                    }

                    public String getLink() {
                        return link;
                    }
                }
            }
        }
    }
}
