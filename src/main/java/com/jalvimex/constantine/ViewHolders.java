/*
 * Holds the views of one product card in a list and opens the product's detail screen when the
 * card is tapped.
 */
package com.jalvimex.constantine;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolders extends RecyclerView.ViewHolder {
    TextView id, brandName, firstValue, secondValue, thirdValue, fourthValue;
    ImageView imageCart;
    CardView cardView;

    public ViewHolders(View itemView) {
        super(itemView);

        // Every view is looked up once here, so binding a recycled holder only sets text and
        // images.
        id = (TextView) itemView.findViewById(R.id.id);
        brandName = (TextView) itemView.findViewById(R.id.brandName);
        firstValue = (TextView) itemView.findViewById(R.id.firstValue);
        secondValue = (TextView) itemView.findViewById(R.id.secValue);
        thirdValue = (TextView) itemView.findViewById(R.id.thirdValue);
        fourthValue = (TextView) itemView.findViewById(R.id.fourthValue);

        imageCart = (ImageView) itemView.findViewById(R.id.imageCart);
        cardView = (CardView) itemView.findViewById(R.id.card);

        // The listener is set once per holder but reads the id and brand views when clicked, so it
        // always sends the values last bound to this card.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent goToViewProduct = new Intent(v.getContext(), ViewProductActivity.class);
                // getText returns a CharSequence, so both extras are stored as CharSequence and
                // must be read back that way.
                goToViewProduct.putExtra("id", id.getText());
                goToViewProduct.putExtra("name", brandName.getText());
                v.getContext().startActivity(goToViewProduct);
            }
        });
    }
}
