package com.ralredor.newlive.entity;

/**
 * A vote offered to members: its id, question, and the vote already given.
 */
public class VoteEntity {
    public DataBean data;

    public static class DataBean {
        public String voteId;
        public String vote;
        public String title;

        public String getVoteId() {
            return voteId;
        }

        public String getVote() {
            return vote;
        }

        public String getTitle() {
            return title;
        }
    }
}
