/*
 * Contract between the goods-comment screen and its presenter: the presenter loads goods by goods
 * id and order id and posts the comment, while the view shows the goods and learns of success.
 */
package com.miviren.chejia.ui.personal.comment;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;

public interface EvaluationOfDryingConstact
{
    public interface Prestener extends BasePresenter
    {
        //根据商品id和订单号查询商品
        void getCommentGoods(int id, int oId);

        //根据订单添加评论
        void addGoodsComment(GoodsCommentInfo mGoodsCommentInfo);
    }

    public interface View extends BaseView<Prestener>
    {
        //商品
        void showGoodsView(GoodsInfo goodsInfo);

        //根据订单添加评论成功
        void addGoodsCommentSuc();
    }

}
