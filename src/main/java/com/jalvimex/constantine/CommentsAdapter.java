/*
 * A RecyclerView adapter over a comment list held by reference. Rows are inflated from
 * comment_item, and their three TextViews are cached in CommentHolder. Each bind fills those views
 * from the comment at that position.
 */
package com.jalvimex.constantine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Comments of a product: each row shows the author's name, the text and the date it was sent.
 */
public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentHolder> {

    /**
     * This context supplies the device's locale-specific date format at bind time.
     */
    private Context context;
    /**
     * The list is held by reference, so changes its owner makes show up after a notify call.
     */
    private ArrayList<Comment> comments;

    public CommentsAdapter(Context context, ArrayList<Comment> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false);
        return new CommentHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        Comment comment = comments.get(position);
        holder.author.setText(comment.getDisplayName());
        // The date line requires data to be a decimal long of milliseconds. A non-numeric value
        // makes parseLong throw during binding.
        holder.body.setText(comment.getText());
        // data holds the time the comment was sent, in milliseconds
        holder.date.setText(DateFormat.getDateFormat(context).format(Long.parseLong(comment.getData())));
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * The holder looks up the three views once per inflated row, so rebinding only sets text.
     */
    static class CommentHolder extends RecyclerView.ViewHolder {
        TextView author, body, date;

        CommentHolder(View itemView) {
            super(itemView);
            author = (TextView) itemView.findViewById(R.id.comment_author);
            body = (TextView) itemView.findViewById(R.id.comment_body);
            date = (TextView) itemView.findViewById(R.id.comment_date);
        }
    }
}
