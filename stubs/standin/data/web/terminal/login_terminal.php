<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<meta name="viewport" content="width=device-width, initial-scale=1">
<title>Sign in</title>
</head>
<body>
<h1>Sign in</h1>
<form action="native://login" method="get">
<p><label>User ID<br><input name="id" required></label></p>
<p><label>E-mail<br><input name="account" type="email" required></label></p>
<p><label>Password<br><input name="password" type="password" required></label></p>
<p><label>Nickname<br><input name="nickname" required></label></p>
<input type="hidden" name="pushServerKey" value="standin-sender">
<p><button type="submit">Sign in</button></p>
</form>
</body>
</html>
