package com.draredor.dailybill.activity.manager;

import com.draredor.dailybill.activity.base.ActivityFrame;

public class AccountBooksActivity extends ActivityFrame
{
}
